/*
 * Holds the school-list state: the selected city and name filter, a paged list built from
 * ItemDataSourceFactory, the province list and a showcase flag kept in the repository. The factory
 * is created and refreshed with the default filter when the view model is constructed. Callers
 * change city or name and then call refresh on the factory to reload.
 */
package id.quabeno.ppdbjabar2019.view.school

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList

import id.quabeno.ppdbjabar2019.common.SingleLiveEvent
import id.quabeno.ppdbjabar2019.data.MasterDataSource
import id.quabeno.ppdbjabar2019.data.MasterRepository
import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

class SchoolViewModel(private val repo: MasterRepository) : ViewModel(){

    var lat : Double = 0.0
    var long : Double = 0.0
    val cityRegionBottomCallback : SingleLiveEvent<String>
    var liveDataSource : LiveData<PageKeyedDataSource<Int, DetailSchoolModel>>?
    var itemPagedList: LiveData<PagedList<DetailSchoolModel>>
    var itemDataSourceFactory: ItemDataSourceFactory
    /**
     * Default city used for the first load until the region event supplies another one.
     */
    var city = "KOTA BANDUNG"
    init {
        cityRegionBottomCallback = SingleLiveEvent()
    }

    var name = ""
    var dataRegion: List<ProvincesEntity> = ArrayList()
    /**
     * Initialisers run in declaration order, so city and name must be declared above this block to
     * hold their values when the factory is built.
     */
    init {
        itemDataSourceFactory = ItemDataSourceFactory(repo.mApi, city, name)
        liveDataSource = itemDataSourceFactory.schoolDataSourceLiveData

        itemDataSourceFactory.refresh(city, name)
        /**
         * PagedList Config
         */
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(ItemDataSource.PAGE_SIZE)
            .build()
        // The PagedList pulls data sources from the factory, fetching ItemDataSource.PAGE_SIZE
        // items per page with no placeholders.
        itemPagedList = LivePagedListBuilder(itemDataSourceFactory, config).build()
    }


    fun getProvince(){
        repo.getProvinsi(object : MasterDataSource.CallbackProvince{
            override fun onSuccess(data: List<ProvincesEntity>) {
                if (data.isNotEmpty()) dataRegion = data

            }
        })
    }

    /**
     * Invalidating the latest source ends its pending page retries once the screen is gone.
     */
    override fun onCleared() {
        liveDataSource?.value?.invalidate()
    }

    /**
     * Reads and writes go straight to the repository; the view model keeps no copy.
     */
    var firstTimeShowCaseSchool : Boolean
        get() = repo.firstTimeShowCaseSchool
        set(data) {
            repo.firstTimeShowCaseSchool = data
        }
}
