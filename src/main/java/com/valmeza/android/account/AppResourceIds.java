/*
 * Wraps the app module's generated resource ids so the account library's screens can reach
 * layouts, view ids, strings, colours and drawables through one class, sorted into nested classes
 * by resource kind. Each field only takes the value of the R field with the same name; nothing is
 * computed. To add a resource the library needs, first add it to the app's resources, then add a
 * field here with the same name.
 */
package com.valmeza.android.account;

import com.reflexisinc.dasess4110.R;

/**
 * The app's resource ids the account library's screens use, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * The private constructor stops anyone making an instance, because only the static fields of
     * the nested classes are meant to be used.
     */
    private AppResourceIds() {
    }

    /**
     * Layout2 holds layout ids, one for each layout file of the scanner, settings and manual
     * product key screens; renaming one of those files breaks the matching field at build time.
     */
    public static final class Layout2 {
        public static final int activity_qrcode_scanner = R.layout.activity_qrcode_scanner;
        public static final int activity_utils_setting = R.layout.activity_utils_setting;
        public static final int fragment_manual_product_key = R.layout.fragment_manual_product_key;
    }

    /**
     * View ids are looked up inside the layouts above, so each name has to exist as an id in some
     * layout of the app for this to compile.
     */
    public static final class Id {
        public static final int btn_flash = R.id.btn_flash;
        public static final int container = R.id.container;
        public static final int faqBtn = R.id.faqBtn;
        public static final int ib_back_navigation = R.id.ib_back_navigation;
        public static final int ib_setting = R.id.ib_setting;
        public static final int instructionText = R.id.instructionText;
        public static final int manualProductKeyBtn = R.id.manualProductKeyBtn;
        public static final int pager = R.id.pager;
        public static final int proceed = R.id.proceed;
        public static final int productKeyText = R.id.productKeyText;
        public static final int progressLayout = R.id.progressLayout;
        public static final int qrCodeScanner = R.id.qrCodeScanner;
        public static final int qrScannerButton = R.id.qrScannerButton;
        public static final int scanCodeText = R.id.scanCodeText;
        public static final int textMessage = R.id.textMessage;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * Both the upper-case keys and the lower-case account_ keys are string resource names of the
     * app, and they are kept exactly as spelled there.
     */
    public static final class StringIds {
        public static final int ACCOUNT_ENTER_PRODUCT_KEY = R.string.ACCOUNT_ENTER_PRODUCT_KEY;
        public static final int CAMERA_PERMISSION = R.string.CAMERA_PERMISSION;
        public static final int LOADING_TITLE = R.string.LOADING_TITLE;
        public static final int MANUALLY_ENTER_PRODUCT_KEY = R.string.MANUALLY_ENTER_PRODUCT_KEY;
        public static final int QR_SCANNING_INSTRUCTION = R.string.QR_SCANNING_INSTRUCTION;
        public static final int SCAN_CODE = R.string.SCAN_CODE;
        public static final int SCAN_MANDATE_MESSAGE = R.string.SCAN_MANDATE_MESSAGE;
        public static final int SELECT_CORRECT_QR_CODE = R.string.SELECT_CORRECT_QR_CODE;
        public static final int SETTINGS = R.string.SETTINGS;
        public static final int STORAGE_ERROR = R.string.STORAGE_ERROR;
        public static final int account_mwconfig_user_session = R.string.account_mwconfig_user_session;
        public static final int account_name = R.string.account_name;
        public static final int account_type = R.string.account_type;
    }

    public static final class Color2 {
        public static final int account_colorAccent = R.color.account_colorAccent;
        public static final int account_red = R.color.account_red;
    }

    /**
     * The two flash icons are a pair: one shows that the flash is off, the other that it is on.
     */
    public static final class Drawable2 {
        public static final int ic_flash_off = R.drawable.ic_flash_off;
        public static final int ic_flash_on = R.drawable.ic_flash_on;
    }
}
