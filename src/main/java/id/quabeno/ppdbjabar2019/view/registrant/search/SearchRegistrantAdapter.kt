/*
 * Shows a list of RegistrantModel rows, each with name, code and gender icon, and passes the
 * tapped registrant to callback. replaceItems swaps in a whole new list and calls
 * notifyDataSetChanged, so every visible row is rebound through bind.
 */
package id.quabeno.ppdbjabar2019.view.registrant.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.data.model.RegistrantModel

import kotlinx.android.synthetic.main.row_pendaftaran.view.*

class SearchRegistrantAdapter(
    var listData: List<RegistrantModel>,
    val callback: (RegistrantModel) -> Unit
) : RecyclerView.Adapter<SearchRegistrantAdapter.SearchRegistrantViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchRegistrantViewHolder {
        return SearchRegistrantViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_pendaftaran,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: SearchRegistrantViewHolder, position: Int) {
        // The row's registrant is looked up in listData by the holder's adapter position.
        holder.bind(listData[holder.adapterPosition], callback)
    }

    fun replaceItems(list: List<RegistrantModel>) {
        listData = list
        notifyDataSetChanged()
    }

    inner class SearchRegistrantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gender is compared ignoring case: "m" gives the male icon and anything else the female
         * icon. The click listener is set again on each bind, so a recycled row reports the
         * registrant it currently shows.
         */
        fun bind(registrant: RegistrantModel, callback: (RegistrantModel) -> Unit) {
            itemView.text_name_registrant.text = registrant.name
            itemView.text_code_registrant.text = registrant.code

            val gender = registrant.gender.toLowerCase()
            if (gender == "m"){
                itemView.icon_pic.setBackgroundResource(R.drawable.ic_male)
            }else{
                itemView.icon_pic.setBackgroundResource(R.drawable.ic_female)
            }

            itemView.setOnClickListener {
                callback(registrant)
            }
        }
    }

}
