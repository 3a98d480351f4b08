/*
 * Builds one walkthrough page for each entry of IntroRepository.introItems, all from the same
 * layout, and fills whichever of the title, subtitle and image views that layout holds. The list
 * is read on every count and bind, so the pages follow the repository's current list.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.intro.IntroRepository

/**
 * The walkthrough pages, one per IntroRepository item, in the page layout [layoutRes]: the text
 * pages show the headline and subtitle, the image pages the picture.
 */
class IntroPagerAdapter(private val layoutRes: Int) : RecyclerView.Adapter<IntroPagerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = IntroRepository.introItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = IntroRepository.introItems[position]
        // The null-safe calls skip views the layout lacks, so one adapter serves both text layouts
        // and image layouts.
        holder.itemView.findViewById<TextView>(R.id.intro_work_through_item_title)?.text = item.titles.first
        holder.itemView.findViewById<TextView>(R.id.intro_work_through_item_subtitle)?.text = item.titles.second
        holder.itemView.findViewById<ImageView>(R.id.intro_work_through_item_image)?.setImageResource(item.imageResource)
    }
}
