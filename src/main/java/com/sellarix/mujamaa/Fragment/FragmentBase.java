package com.sellarix.mujamaa.Fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: short toasts like ActivityBase's.
 */
public class FragmentBase extends Fragment {

    /**
     * Uses getActivity(), so call only while the fragment is attached.
     */
    public void Toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void Toast(int textId) {
        Toast.makeText(getActivity(), getString(textId), Toast.LENGTH_SHORT).show();
    }
}
