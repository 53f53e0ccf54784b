// Stand-in for the SuperBottomSheet library, which no registry serves: a plain Material
// bottom-sheet dialog fragment that the app's sheets extend.
package com.andrefrsousa.superbottomsheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SuperBottomSheetFragment extends BottomSheetDialogFragment {
}
