package com.sellarix.mujamaa.Fragment;

import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Model.PageModel;

/**
 * The CEO speech page (AboutTermsFragment's second tab), shown as CompanyServicesFragment shows its page.
 */
public class TermsFragment extends CompanyServicesFragment {

    /**
     * Only the page source differs from CompanyServicesFragment.
     */
    @Override
    protected PageModel getPage() {
        return DBFunction.getCEOSpeech();
    }
}
