/*
 * Shows the privacy text as two swipeable pages, Indonesian then English, with a tab strip above
 * them. onCreate inflates the layout, fills the ViewPager through setupViewPager and only then
 * binds the SmartTabLayout to it, so the tabs are built from the adapter's page titles.
 */
package id.quabeno.ppdbjabar2019.view.privacy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import id.quabeno.ppdbjabar2019.R

class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        val viewPager = findViewById<ViewPager>(R.id.privacy_viewpager)
        setupViewPager(viewPager)

        // The adapter has to be set first, because the tab strip builds its tabs from the pager's
        // adapter when it is attached.
        findViewById<SmartTabLayout>(R.id.tabs).setViewPager(viewPager)
    }

    private fun setupViewPager(viewPager: ViewPager){
        val fragmentIndo = PrivacyFragment()
        val fragmentEng = PrivacyFragment()

        // 0 = Indonesian text, 1 = English text
        fragmentIndo.setType(0)
        fragmentEng.setType(1)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(fragmentIndo, "Indonesia")
        adapter.addFragment(fragmentEng, "English")

        viewPager.adapter = adapter
    }

    /**
     * Keeps the fragments and their titles in two parallel lists that addFragment fills together,
     * so index i gives both page i and its tab label. Page order is the order of the addFragment
     * calls, so "Indonesia" is page 0.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        /**
         * Returns the instance that was already built and added, not a new one for each position.
         */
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
