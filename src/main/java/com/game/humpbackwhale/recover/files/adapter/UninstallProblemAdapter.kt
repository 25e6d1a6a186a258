/*
 * Shows a list of uninstall problems, each row with text, an icon and an action button. Clicks on
 * a row's button are passed by row position to one optional ItemClickListener, set through
 * setOnItemClickListener.
 */
package com.game.humpbackwhale.recover.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallProblemBinding
import com.game.humpbackwhale.recover.files.model.UninstallProblemDto
import callback.ItemClickListener

class UninstallProblemAdapter(var dataList: List<UninstallProblemDto>) :
    RecyclerView.Adapter<UninstallProblemViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and button clicks made before then do
     * nothing.
     */
    private var listener: ItemClickListener? = null

    /**
     * Each row is inflated from item_uninstall_problem through data binding and not attached to
     * the parent; RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UninstallProblemViewHolder {
        val binding = DataBindingUtil.inflate<ItemUninstallProblemBinding>(
            LayoutInflater.from(parent.context), R.layout.item_uninstall_problem, parent, false
        )
        return UninstallProblemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UninstallProblemViewHolder, position: Int) {
        val dto = dataList[position]
        holder.binding.tvContent.text = dto.txt
        holder.binding.btnAction.text = dto.buttonTxt
        // The images field is used as a drawable resource id and set as the icon's background.
        holder.binding.ivIcon.setBackgroundResource(dto.images)
        // The listener is read at click time, so one set later still receives clicks
        holder.binding.btnAction.setOnClickListener { listener?.onItemClick(position) }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Calling this again replaces the previous listener, since only one is held.
     */
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }
}
