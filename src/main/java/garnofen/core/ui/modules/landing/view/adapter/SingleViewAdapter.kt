package garnofen.core.ui.modules.landing.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One row made by create, for the landing list's fixed sections; hidden while shown is false. */
internal class SingleViewAdapter(private val create: (ViewGroup) -> View) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var shown = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(create(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemCount() = if (shown) 1 else 0
}
