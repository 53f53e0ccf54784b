/*
 * Shows schools as RecyclerView rows, one SchoolNameModel per row inflated from row_school_1.
 * onBindViewHolder passes the item at the holder's adapter position, together with the adapter's
 * lat, long and listener, to the holder's bind, which fills the row's views. replaceItems swaps in
 * a whole new list and redraws every row.
 */
package id.quabeno.ppdbjabar2019.view.zonation

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amulyakhare.textdrawable.TextDrawable

import id.quabeno.ppdbjabar2019.R
import id.quabeno.ppdbjabar2019.data.model.DetailSchoolModel
import id.quabeno.ppdbjabar2019.data.model.SchoolNameModel

import kotlinx.android.synthetic.main.row_school_1.view.*

class ZonationSchoolAdapter(
    var list: List<SchoolNameModel>, var lat: Double, var long: Double,
    var listener: (DetailSchoolModel) -> Unit
) : RecyclerView.Adapter<ZonationSchoolAdapter.ZonationSchoolViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZonationSchoolViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_school_1, parent, false)
        return ZonationSchoolViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ZonationSchoolViewHolder, position: Int) {
        holder.bind(list[holder.adapterPosition], lat, long, listener)
    }

    fun replaceItems(data: List<SchoolNameModel>) {
        this.list = data
        // No diff is computed, so every row is rebound; without this call RecyclerView would keep
        // showing rows for the old list.
        notifyDataSetChanged()
    }

    class ZonationSchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            data: SchoolNameModel,
            lat: Double,
            long: Double,
            listener: (DetailSchoolModel) -> Unit
        ) {
            // The badge shows the row's 1-based position in a round drawable of colour #149487,
            // e.g. adapterPosition 2 shows "3".
            val badge = TextDrawable.builder()
                .buildRound(
                    (adapterPosition + 1).toString(),
                    Color.parseColor("#149487")
                )
            itemView.ctv.setImageDrawable(badge)
            itemView.text_name_school.text = data.name
            itemView.text_city_school.text = data.address_city
            // A null address is shown as "-".
            itemView.textView3.text = data.address ?: "-"
            // The distance comes from the model's jarak field, e.g. jarak 1200 gives "Jarak : 1200
            // Meter".
            itemView.text_jarak.text = "Jarak : ${data.jarak} Meter"

            // Clicks on a row currently do nothing
            itemView.setOnClickListener {
            }
        }
    }

}
