package id.quabeno.ppdbjabar2019.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import id.quabeno.ppdbjabar2019.data.MasterRepository

/**
 * Builds every ViewModel of the app; each one takes the shared MasterRepository as its only
 * constructor argument.
 */
class ViewModelFactory(private val repo: MasterRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(MasterRepository::class.java).newInstance(repo)
}
