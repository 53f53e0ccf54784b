/*
 * Shows one registrant's details. A header holds the name, code, gender icon and a readable
 * registration type. Below it is a tabbed pager whose pages depend on the registration type, and a
 * star toggle saves or clears the registrant's code through the view model. onCreateView gets the
 * view model from the host, which must be a RegistrantActivity, and stores it in the binding.
 * onViewCreated and setupViewPager then read it back from mBinding, so they depend on onCreateView
 * having run first.
 */
package id.quabeno.ppdbjabar2019.view.registrant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.like.LikeButton
import com.like.OnLikeListener
import com.ogaclejapan.smarttablayout.SmartTabLayout
import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.common.toast
import id.quabeno.ppdbjabar2019.databinding.FragmentRegistrantBinding
import id.quabeno.ppdbjabar2019.view.registrant.menu.BiodataFragment
import id.quabeno.ppdbjabar2019.view.registrant.menu.KombinasiFragment
import id.quabeno.ppdbjabar2019.view.registrant.menu.NhunFragment
import id.quabeno.ppdbjabar2019.view.registrant.menu.PilihanFragment
import id.quabeno.ppdbjabar2019.view.registrant.menu.PrestasiFragment

class RegistrantFragment : Fragment() {

    private lateinit var mBinding: FragmentRegistrantBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentRegistrantBinding.inflate(inflater, container, false)
        val viewModel = (activity as RegistrantActivity).obtainViewModel()

        // The star starts filled only when the stored code equals this registrant's code.
        binding.starButton.isLiked = viewModel.getRegistrantCode() == viewModel.registrantDetailModel?.code
        binding.mViewModel = viewModel
        mBinding = binding

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewPager = view.findViewById<ViewPager>(R.id.viewpager_registrant)
        setupViewPager(viewPager)

        val smartTabLayout = view.findViewById<SmartTabLayout>(R.id.viewpagertab)
        smartTabLayout.setViewPager(viewPager)

        view.findViewById<View>(R.id.icon_back).setOnClickListener {
            activity?.onBackPressed()
        }

        val viewModel = mBinding.mViewModel
        // Lower-casing lets "M" and "m" both pick the male icon. Any other value, including a
        // missing model or gender, falls to the female icon.
        when(viewModel?.registrantDetailModel?.gender?.toLowerCase()){
            "m" -> {
                view.findViewById<View>(R.id.icon_pic).setBackgroundResource(R.drawable.ic_male)
            }

            else -> {
                view.findViewById<View>(R.id.icon_pic).setBackgroundResource(R.drawable.ic_female)
            }
        }

        view.findViewById<TextView>(R.id.text_name_registrant).text = viewModel?.registrantDetailModel?.name
        view.findViewById<TextView>(R.id.text_code_registrant).text = viewModel?.registrantDetailModel?.code
        // A missing type or school level is passed as "". No branch matches "", so the label comes
        // out empty.
        view.findViewById<TextView>(R.id.text_type_registrant).text = displayTypeRegistrant(viewModel?.registrantDetailModel?.type ?:"", viewModel?.registrantDetailModel?.school_level ?:"")

        view.findViewById<LikeButton>(R.id.star_button).setOnLikeListener(object : OnLikeListener {
            // Saves this registrant's code, or "" when the model has no code.
            override fun liked(likeButton: LikeButton?) {

                toast(this@RegistrantFragment, "Tersimpan")
                mBinding.mViewModel?.let{
                    val code = it.registrantDetailModel?.code ?: ""
                    it.saveRegistrantCode(code)
                }
            }

            // Unliking stores "", the same value saved when a registrant has no code.
            override fun unLiked(likeButton: LikeButton?) {
                mBinding.mViewModel?.let{
                    it.saveRegistrantCode("")
                }
            }
        })
    }

    /**
     * Data Pendaftar and Data Pilihan are always present. NHUN is added for every type except
     * "slb", including a missing type. Data Prestasi is added only for "prestasi", and Kombinasi
     * only for "zonasi-kombinasi". For example, "prestasi" gives four tabs, ending NHUN and then
     * Data Prestasi, while "slb" gives two. childFragmentManager is used because these pages live
     * inside this fragment.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentBiodata = BiodataFragment()
        val fragmentPilihan = PilihanFragment()

        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(fragmentBiodata, "Data Pendaftar")
        adapter.addFragment(fragmentPilihan, "Data Pilihan")

        val typeRegistrant = mBinding.mViewModel?.registrantDetailModel?.type
        if (typeRegistrant!="slb") {
            val fragmentNhun = NhunFragment()
            adapter.addFragment(fragmentNhun, "NHUN")
        }

        if (typeRegistrant == "prestasi") {
            val fragmentPrestasi = PrestasiFragment()
            adapter.addFragment(fragmentPrestasi, "Data Prestasi")
        }

        if (typeRegistrant=="zonasi-kombinasi") {
            val fragmentKombinasi = KombinasiFragment()
            adapter.addFragment(fragmentKombinasi, "Kombinasi")
        }

        viewPager.adapter = adapter
    }

    /**
     * Turns a type code into a label, and the school level chooses the table. "senior" adds labels
     * for "zonasi-kombinasi" and "zonasi-jarak" and gives "Zonasi ABK" and "Zonasi KETM", while
     * other levels give "ABK" and "Ketm". Unknown codes come back unchanged, so ("zonasi-jarak",
     * "junior") returns "zonasi-jarak".
     */
    private fun displayTypeRegistrant(type: String, schoolLevel: String) : String{
        when(schoolLevel){
            "senior" -> {
                return when(type){
                    "zonasi-kombinasi" -> "Zonasi Kombinasi"
                    "prestasi" -> "Prestasi Non-NHUN"
                    "abk" -> "Zonasi ABK"
                    "ketm" -> "Zonasi KETM"
                    "nhun" -> "Prestasi NHUN"
                    "zonasi-jarak" -> "Zonasi Jarak"
                    "perpindahan" -> "Perpindahan"
                    else -> type
                }
            }

            else -> {
                return when(type){
                    "prestasi" -> "Prestasi Non-NHUN"
                    "abk" -> "ABK"
                    "ketm" -> "Ketm"
                    "nhun" -> "Prestasi NHUN"
                    "perpindahan" -> "Perpindahan"
                    else -> type
                }
            }
        }
    }

    /**
     * Works like the privacy screen's adapter: two parallel lists filled together, with pages in
     * the order they were added.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
