package com.valmeza.android.rws.ess.other;

import com.valmeza.android.rws.ess.core.BaseFragment2;

/**
 * The drawer's "other" slot (ESSSliderActivity.otherPos), which no drawer item fills.
 */
public class OtherFragment extends BaseFragment2 {
}
