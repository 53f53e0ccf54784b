/*
 * Lists province names in a RecyclerView and reports a tapped row's name through a callback. The
 * list may be null, in which case it shows no rows. replaceItems swaps the whole list and redraws
 * every row.
 */
package id.quabeno.ppdbjabar2019.view.school.region

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.data.source.local.entity.ProvincesEntity

class RegionAdapter(
    var data: List<ProvincesEntity>?,
    val listener: (String) -> Unit
) : RecyclerView.Adapter<RegionAdapter.RegionViewHolder>() {

    class RegionViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        /**
         * Each bind replaces the click listener and loads the typeface from assets again. A null
         * entity shows no text, and tapping it sends "".
         */
        fun bind(data: ProvincesEntity?, listener: (String) -> Unit) {
            itemView.findViewById<TextView>(R.id.text_region).text = data?.name

            itemView.setOnClickListener {
                listener(data?.name ?: "")
            }
            itemView.findViewById<TextView>(R.id.text_region).typeface =
                Typeface.createFromAsset(itemView.context.assets, "font/product-regular.ttf")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        return RegionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_region, parent, false))
    }

    override fun getItemCount() = data?.size ?: 0

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        // Uses adapterPosition rather than the position argument to pick the entity.
        holder.bind(data?.get(holder.adapterPosition), listener)
    }

    fun replaceItems(list: List<ProvincesEntity>?) {
        // A null list becomes an empty one, so the count drops to 0.
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }
}
