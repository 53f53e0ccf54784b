/*
 * Maps Android layout resource ids and view tags to the data binding classes for eleven fragment
 * layouts. A static SparseIntArray turns each R.layout id into a local code from 1 to 11.
 * getDataBinder switches on that code, checks the root view's tag against the expected
 * "layout/..._0" string, and constructs the matching binding. getLayoutId runs the other way,
 * turning such a tag back into an R.layout id, and convertBrIdToString turns BR property ids back
 * into their names. Unknown layouts give null or 0, while a known layout with a missing or wrong
 * tag throws.
 */
package id.quabeno.ppdbjabar2019;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import id.quabeno.ppdbjabar2019.databinding.FragmentBiodataBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentBottomSearchRegionBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentBottomZonationBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentKombinasiBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentMainBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentNhunBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentPilihanBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentPrestasiBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentRegistrantBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentSchoolBindingImpl;
import id.quabeno.ppdbjabar2019.databinding.FragmentZonationResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 so that 0, which SparseIntArray.get returns for an absent key, means
   * the layout id is not one of these.
   */
  private static final int LAYOUT_FRAGMENTBIODATA = 1;

  private static final int LAYOUT_FRAGMENTBOTTOMSEARCHREGION = 2;

  private static final int LAYOUT_FRAGMENTBOTTOMZONATION = 3;

  private static final int LAYOUT_FRAGMENTKOMBINASI = 4;

  private static final int LAYOUT_FRAGMENTMAIN = 5;

  private static final int LAYOUT_FRAGMENTNHUN = 6;

  private static final int LAYOUT_FRAGMENTPILIHAN = 7;

  private static final int LAYOUT_FRAGMENTPRESTASI = 8;

  private static final int LAYOUT_FRAGMENTREGISTRANT = 9;

  private static final int LAYOUT_FRAGMENTSCHOOL = 10;

  private static final int LAYOUT_FRAGMENTZONATIONRESULT = 11;

  /**
   * The capacity of 11 matches the eleven puts in the static block below; it is an initial size,
   * not a limit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each layout id is paired with its local code. A layout added here without a matching case in
    // getDataBinder falls through the switch and yields null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_biodata, LAYOUT_FRAGMENTBIODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_search_region, LAYOUT_FRAGMENTBOTTOMSEARCHREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_zonation, LAYOUT_FRAGMENTBOTTOMZONATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kombinasi, LAYOUT_FRAGMENTKOMBINASI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nhun, LAYOUT_FRAGMENTNHUN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pilihan, LAYOUT_FRAGMENTPILIHAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prestasi, LAYOUT_FRAGMENTPRESTASI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registrant, LAYOUT_FRAGMENTREGISTRANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_school, LAYOUT_FRAGMENTSCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zonation_result, LAYOUT_FRAGMENTZONATIONRESULT);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.fragment_main looks up to
   * code 5, the tag must equal "layout/fragment_main_0", and a FragmentMainBindingImpl is
   * returned; a layout id missing from the table looks up to 0 and yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout whose root has no tag fails with a
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBIODATA: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the IllegalArgumentException below.
          if ("layout/fragment_biodata_0".equals(tag)) {
            return new FragmentBiodataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biodata is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSEARCHREGION: {
          if ("layout/fragment_bottom_search_region_0".equals(tag)) {
            return new FragmentBottomSearchRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_search_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMZONATION: {
          if ("layout/fragment_bottom_zonation_0".equals(tag)) {
            return new FragmentBottomZonationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_zonation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKOMBINASI: {
          if ("layout/fragment_kombinasi_0".equals(tag)) {
            return new FragmentKombinasiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kombinasi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNHUN: {
          if ("layout/fragment_nhun_0".equals(tag)) {
            return new FragmentNhunBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nhun is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPILIHAN: {
          if ("layout/fragment_pilihan_0".equals(tag)) {
            return new FragmentPilihanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pilihan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRESTASI: {
          if ("layout/fragment_prestasi_0".equals(tag)) {
            return new FragmentPrestasiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_prestasi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTRANT: {
          if ("layout/fragment_registrant_0".equals(tag)) {
            return new FragmentRegistrantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registrant is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHOOL: {
          if ("layout/fragment_school_0".equals(tag)) {
            return new FragmentSchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_school is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZONATIONRESULT: {
          if ("layout/fragment_zonation_result_0".equals(tag)) {
            return new FragmentZonationResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zonation_result is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from the lookup table, since every code from 1 to
    // 11 has a case above.
    return null;
  }

  /**
   * Multi-root variant. No layout has a case here, so once the array and tag checks pass, this
   * always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array keeps views[0] from being read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a known layout whose first view has no tag still
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/fragment_school_0" returns
   * R.layout.fragment_school, while null or an unknown tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, so a missing key gives 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, such as "mViewModel" for 1; SparseArray.get gives null
   * for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a one-element list holding the data binding library's base adapters mapper, the only
   * dependency this mapper declares.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means its static block runs only when convertBrIdToString
   * first touches sKeys. Ids 0 and 1 mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "mViewModel");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder compares against, and values are R.layout ids; the
   * map is built on the first getLayoutId call that reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/fragment_biodata_0", R.layout.fragment_biodata);
      sKeys.put("layout/fragment_bottom_search_region_0", R.layout.fragment_bottom_search_region);
      sKeys.put("layout/fragment_bottom_zonation_0", R.layout.fragment_bottom_zonation);
      sKeys.put("layout/fragment_kombinasi_0", R.layout.fragment_kombinasi);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_nhun_0", R.layout.fragment_nhun);
      sKeys.put("layout/fragment_pilihan_0", R.layout.fragment_pilihan);
      sKeys.put("layout/fragment_prestasi_0", R.layout.fragment_prestasi);
      sKeys.put("layout/fragment_registrant_0", R.layout.fragment_registrant);
      sKeys.put("layout/fragment_school_0", R.layout.fragment_school);
      sKeys.put("layout/fragment_zonation_result_0", R.layout.fragment_zonation_result);
    }
  }
}
