/*
 * Shows a paged, searchable list of schools filtered by city and name, backed by the
 * SchoolViewModel obtained from SchoolActivity. onCreateView binds the view model and connects its
 * paged list to the adapter and its city event to the label and a reload. onViewCreated then loads
 * provinces, builds the RecyclerView, shows a one-time hint on the region card and attaches the
 * click and text listeners. A city choice and search text both end in
 * itemDataSourceFactory.refresh with the current city and name.
 */
package id.quabeno.ppdbjabar2019.view.school

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import id.quabeno.ppdbjabar2019.databinding.FragmentSchoolBinding
import id.quabeno.ppdbjabar2019.view.school.region.RegionSearchFragment

import kotlinx.android.synthetic.main.fragment_school.view.*

import ru.dimorinny.showcasecard.ShowCaseView
import ru.dimorinny.showcasecard.position.ViewPosition
import ru.dimorinny.showcasecard.radius.Radius

class SchoolFragment : Fragment() {

    /**
     * Created in initRecyclerView, which runs after onCreateView has already registered the
     * paged-list observer that uses it.
     */
    private lateinit var mAdapter: ItemAdapter
    private lateinit var mBinding : FragmentSchoolBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        mBinding = FragmentSchoolBinding.inflate(inflater, container, false)
        val viewModel = (activity as SchoolActivity).obtainViewModel()
        // LiveData delivers to this observer only once the fragment is started, which is after
        // onViewCreated, so mAdapter is initialised by the first delivery.
        viewModel.itemPagedList.observe(this, Observer { item ->
            mAdapter.submitList(item)
        })
        // Each city value from this event updates the label, stores the city on the view model,
        // and reloads the list, keeping the current name filter.
        viewModel.cityRegionBottomCallback.observer(this,
            Observer {
                requireView().text_city_label.text = it
                viewModel.city = it
                viewModel.itemDataSourceFactory.refresh(viewModel.city, viewModel.name)
            }
        )
        // Later code reaches the view model only through this binding property, so it is nullable
        // there and accessed with safe calls.
        mBinding.mViewModel = viewModel

        return mBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Fills dataRegion from the repository; an empty result leaves the previous list in place.
        mBinding.mViewModel?.getProvince()

        initRecyclerView()

        // The flag goes through the repository, so after it is set to true here the hint stays
        // hidden on later visits.
        if (mBinding.mViewModel?.firstTimeShowCaseSchool == false){
            ShowCaseView.Builder(context)
                .withTypedPosition(ViewPosition(requireView().materialCardViewRegion))
                .withTypedRadius(Radius(186f))
                .withContent("Tekan untuk memilih kota/kabupaten")
                .build()
                .show(this)
            mBinding.mViewModel?.firstTimeShowCaseSchool = true
        }


        requireView().materialCardViewRegion.setOnClickListener {
            RegionSearchFragment().show(childFragmentManager, "bottomSheetRegion")
        }
        requireView().search_school.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Every text change posts its own refresh 1400 ms later, and that refresh reads
                // the view model's city at run time rather than at the moment of typing.
                Handler().postDelayed({
                    mBinding.mViewModel?.name = s.toString()
                    mBinding.mViewModel?.itemDataSourceFactory?.refresh(mBinding.mViewModel?.city.toString(), mBinding.mViewModel?.name.toString())
                }, 1400)
            }
        })
        requireView().icon_back.setOnClickListener {
            activity?.onBackPressed()
        }

    }

    /**
     * Initialize adapter, click handler and the recycler view
     */
    fun initRecyclerView(){

        val linearLayoutManager =  LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Tapping an item opens the score sheet with the stored coordinates, converted to strings,
        // and the tapped item.
        mAdapter = ItemAdapter{
            val scoreBottomSheet = ScoreBottomSheet()
            scoreBottomSheet.setItems(mBinding.mViewModel?.lat.toString(), mBinding.mViewModel?.long.toString(), it)
            scoreBottomSheet.show(childFragmentManager, "scorebottom")
        }

        requireView().recy.isNestedScrollingEnabled = true
        requireView().recy.adapter = mAdapter
        requireView().recy.setHasFixedSize(true)
        requireView().recy.layoutManager = linearLayoutManager
    }
}
