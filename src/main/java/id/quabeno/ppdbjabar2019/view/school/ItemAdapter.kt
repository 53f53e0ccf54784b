/*
 * Shows a paged list of schools in a RecyclerView, one row per DetailSchoolModel, and passes the
 * tapped school to the listener given to the constructor. The paging library hands lists to
 * PagedListAdapter, which uses DIFF_CALLBACK to work out which rows changed. onBindViewHolder
 * passes each item and the listener to ItemViewHolder.bind, which fills the row's views and sets
 * its click handler.
 */
package id.quabeno.ppdbjabar2019.view.school

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.amulyakhare.textdrawable.TextDrawable

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel

class ItemAdapter(val listener: (school: DetailSchoolModel) -> Unit) : PagedListAdapter<DetailSchoolModel, ItemAdapter.ItemViewHolder>(DIFF_CALLBACK) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_school, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(holder.adapterPosition),listener)

    }

    class ItemViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(data: DetailSchoolModel?, listener: (school: DetailSchoolModel) -> Unit){
            // The badge shows the row number counting from one, so adapter position 0 reads "1".
            val badge = TextDrawable.builder().buildRound("${adapterPosition+1}", Color.parseColor("#149487"))
            itemView.findViewById<ImageView>(R.id.ctv).setImageDrawable(badge)
            itemView.findViewById<TextView>(R.id.text_name_school).text = data?.name
            itemView.findViewById<TextView>(R.id.text_city_school).text = data?.address_city
            // A null address leaves the field blank, an empty address shows "-", and any other
            // address is shown as it is.
            itemView.findViewById<TextView>(R.id.textView3).text = if(data?.address != null) {
                if(data.address!="") data.address else "-"
            }else {
                ""
            }
            itemView.setOnClickListener {
                // Tapping a row whose item is null does nothing.
                data?.let { listener(it) }
            }
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DetailSchoolModel> = object : DiffUtil.ItemCallback<DetailSchoolModel>() {

            /**
             * Two rows show the same school when their _id matches.
             */
            override fun areItemsTheSame(oldItem: DetailSchoolModel, newItem: DetailSchoolModel): Boolean =
                oldItem._id == newItem._id



            // Rows with the same _id are redrawn only when DetailSchoolModel's equals reports a
            // difference.
            override fun areContentsTheSame(oldItem: DetailSchoolModel, newItem: DetailSchoolModel): Boolean =
                oldItem == newItem
        }
    }
}
