package com.data.firefly.ui.city_picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.ui.city_picker.model.City
import com.data.firefly.ui.city_picker.model.HotCity
import com.data.firefly.ui.city_picker.model.LocatedCity

/**
 * The city picker's list. A LocatedCity entry shows as the location row, a HotCity entry as the
 * hot-city grid (filled by setHotData), any other city as a plain row; so search results, which
 * hold plain cities only, show as plain rows. The list is kept by reference, not copied. Every
 * pick goes to the InnerListener's dismiss.
 *
 * @param context not used: rows are inflated with the RecyclerView's own context
 * @param locateState 123 while locating, 132 once updateLocateState has a result
 */
class CityListAdapter(context: Context?, private var mData: List<City>, private var locateState: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mInnerListener: InnerListener? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mHotData: List<City> = emptyList()
    private var mLocatedCity: LocatedCity? = null
    private var mAutoLocate = false

    /**
     * The location row has news that it has not shown yet.
     */
    private var mLocationChanged = false

    /**
     * With true, the first binding of the location row while still locating asks the listener to
     * locate.
     */
    fun autoLocate(autoLocate: Boolean) {
        mAutoLocate = autoLocate
    }

    fun setInnerListener(listener: InnerListener) {
        mInnerListener = listener
    }

    /**
     * The RecyclerView's layout manager, used to scroll to a section and to see whether the
     * location row is on screen.
     */
    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        mLayoutManager = layoutManager
    }

    fun updateData(data: List<City>) {
        mData = data
        notifyDataSetChanged()
    }

    fun setHotData(data: List<City>) {
        mHotData = data
        notifyDataSetChanged()
    }

    /**
     * Records the location result; the location row shows it now if it is at the top of the
     * screen, else at the next refreshLocationItem.
     */
    fun updateLocateState(city: LocatedCity?, state: Int) {
        mLocatedCity = city
        locateState = state
        mLocationChanged = true
        refreshLocationItem()
    }

    /**
     * Rebinds the location row (position 0) if it has news and is the first row on screen.
     */
    fun refreshLocationItem() {
        if (mLocationChanged && mLayoutManager?.findFirstVisibleItemPosition() == 0) {
            mLocationChanged = false
            notifyItemChanged(0)
        }
    }

    /**
     * Scrolls the first city of the section (e.g. "B") to the top; a section with no city does
     * nothing.
     */
    fun scrollToSection(index: String) {
        val position = mData.indexOfFirst { it.section == index }
        if (position >= 0) mLayoutManager?.scrollToPositionWithOffset(position, 0)
    }

    override fun getItemCount() = mData.size

    override fun getItemViewType(position: Int) = when (mData[position]) {
        is LocatedCity -> TYPE_LOCATION
        is HotCity -> TYPE_HOT
        else -> TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_LOCATION -> LocationHolder(inflater.inflate(R.layout.cp_list_item_location, parent, false))
            TYPE_HOT -> HotHolder(inflater.inflate(R.layout.cp_list_item_hot, parent, false)).apply {
                hotList.layoutManager = GridLayoutManager(parent.context, 3)
                hotList.adapter = HotGridAdapter()
            }
            else -> DefaultHolder(inflater.inflate(R.layout.cp_list_item_default, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LocationHolder -> bindLocation(holder)
            is HotHolder -> holder.hotList.adapter!!.notifyDataSetChanged()
            is DefaultHolder -> {
                holder.name.text = mData[position].name
                holder.itemView.setOnClickListener {
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) mInnerListener?.dismiss(pos, mData[pos])
                }
            }
        }
    }

    /**
     * While locating the row says so; after a fix it shows the city and picks it on a tap. A fix
     * without a city name shows 定位失败, and a tap then asks to locate again.
     */
    private fun bindLocation(holder: LocationHolder) {
        val located = mLocatedCity
        val hasCity = locateState != LOCATING && !located?.name.isNullOrEmpty()
        holder.name.text = when {
            locateState == LOCATING -> "正在定位..."
            hasCity -> located!!.name
            else -> "定位失败"
        }
        holder.itemView.setOnClickListener {
            if (hasCity) mInnerListener?.dismiss(holder.bindingAdapterPosition, located)
            else mInnerListener?.locate()
        }
        if (mAutoLocate && locateState == LOCATING) {
            mAutoLocate = false
            mInnerListener?.locate()
        }
    }

    private inner class HotGridAdapter : RecyclerView.Adapter<DefaultHolder>() {
        override fun getItemCount() = mHotData.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.cp_grid_item_hot, parent, false))

        override fun onBindViewHolder(holder: DefaultHolder, position: Int) {
            holder.name.text = mHotData[position].name
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) mInnerListener?.dismiss(pos, mHotData[pos])
            }
        }
    }

    private class DefaultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cp_item_name)
    }

    private class LocationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cp_item_name)
    }

    private class HotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val hotList: RecyclerView = view.findViewById(R.id.cp_hot_list)
    }

    companion object {
        private const val LOCATING = 123
        private const val TYPE_LOCATION = 0
        private const val TYPE_HOT = 1
        private const val TYPE_DEFAULT = 2
    }
}
