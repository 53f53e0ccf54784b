/*
 * A bottom sheet for picking a region from the list held by the hosting SchoolActivity's view
 * model. onCreateView inflates the binding and attaches that view model. onViewCreated then builds
 * the adapter from the view model's dataRegion at that moment. Tapping a row writes the region
 * name into cityRegionBottomCallback and closes the sheet.
 */
package id.quabeno.ppdbjabar2019.view.school.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.databinding.FragmentBottomSearchRegionBinding
import id.quabeno.ppdbjabar2019.view.school.SchoolActivity

class RegionSearchFragment : SuperBottomSheetFragment() {
    private lateinit var mBinding: FragmentBottomSearchRegionBinding
    private lateinit var mAdapter: RegionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mBinding = FragmentBottomSearchRegionBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if the sheet is shown from any activity other than
        // SchoolActivity.
        mBinding.mViewModel = (activity as SchoolActivity).obtainViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs mBinding from onCreateView. The adapter keeps only the list it held at this point,
        // not later changes to dataRegion.
        mAdapter = RegionAdapter(mBinding.mViewModel?.dataRegion) {
            // Passes the name on before dismiss, so the value is set even as the sheet closes.
            mBinding.mViewModel?.cityRegionBottomCallback?.setValue(it)
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.recy_region).apply {
            adapter = mAdapter
            // Declares that content changes never resize the RecyclerView itself.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = LinearLayoutManager.VERTICAL
            layoutManager = mLayoutManager
        }
    }
}
