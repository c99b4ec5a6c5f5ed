// Stand-in for ActionBarSherlock's SherlockFragment (not served by a registry): the support
// library's Fragment.
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

public class SherlockFragment extends Fragment {
}
