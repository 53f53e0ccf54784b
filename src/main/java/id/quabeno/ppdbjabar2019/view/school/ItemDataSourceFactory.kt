/*
 * Makes a new ItemDataSource with the current city and name each time the paging library calls
 * create, and publishes it through schoolDataSourceLiveData. refresh stores a new filter and
 * invalidates the last published source, so the paging library calls create again.
 */
package id.quabeno.ppdbjabar2019.view.school

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel
import id.quabeno.ppdbjabar2019.data.source.remote.ApiNetwork

class ItemDataSourceFactory(val mApi: ApiNetwork, var city: String, var name: String) : DataSource.Factory<Int, DetailSchoolModel>() {

    val schoolDataSourceLiveData = MutableLiveData<PageKeyedDataSource<Int, DetailSchoolModel>>()
    override fun create(): DataSource<Int, DetailSchoolModel> {
        val schoolDataSource = ItemDataSource(mApi,city,name)
        // postValue sets the value later, on the main thread.
        schoolDataSourceLiveData.postValue(schoolDataSource)
        return schoolDataSource
    }

    fun refresh(city:String, name:String) {
        this.city = city
        this.name = name
        schoolDataSourceLiveData.value?.invalidate()
    }
}
