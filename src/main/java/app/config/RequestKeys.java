/*
 * Joins the base URL and each agreement path once, when the class initializes.
 */
package app.config;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;

/**
 * Agreement page addresses, under the backend base URL.
 */
public class RequestKeys {
    /**
     * Because these are static finals, a later environment change does not alter them until the
     * process restarts.
     */
    public static final String privacyUrl = ApiUrls.getBaseUrl() + MyApplication.getInstance().getString(R.string.privacy_path);
    public static final String userAgreementUrl = ApiUrls.getBaseUrl() + MyApplication.getInstance().getString(R.string.user_agreement_path);
    public static final String serviceAgreementUrl = ApiUrls.getBaseUrl() + MyApplication.getInstance().getString(R.string.service_agreement_path);
}
