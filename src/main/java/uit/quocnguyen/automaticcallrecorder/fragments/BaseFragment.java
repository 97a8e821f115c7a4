/*
 * Empty Fragment subclass that adds nothing to the androidx Fragment behaviour.
 */
package uit.quocnguyen.automaticcallrecorder.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
