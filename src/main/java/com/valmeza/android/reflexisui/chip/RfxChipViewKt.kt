package com.valmeza.android.reflexisui.chip
