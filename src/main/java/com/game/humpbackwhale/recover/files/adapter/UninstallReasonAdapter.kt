/*
 * Shows uninstall reasons as toggleable rows whose selected state lives in each
 * UninstallReasonDto. A tap flips that flag and rebinds the row. clearSelection and
 * getSelectedCount read the same list, so they always reflect the taps made so far.
 */
package com.game.humpbackwhale.recover.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallReasonBinding
import com.game.humpbackwhale.recover.files.model.UninstallReasonDto

/**
 * Assigning a new dataList does not refresh the list by itself; a caller would need to notify the
 * adapter.
 */
class UninstallReasonAdapter(var dataList: List<UninstallReasonDto>) :
    RecyclerView.Adapter<UninstallReasonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UninstallReasonViewHolder {
        val binding = DataBindingUtil.inflate<ItemUninstallReasonBinding>(
            LayoutInflater.from(parent.context), R.layout.item_uninstall_reason, parent, false
        )
        return UninstallReasonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UninstallReasonViewHolder, position: Int) {
        val dto = dataList[position]
        holder.binding.tvReason.text = dto.txt
        // isSelected drives the layout's selected state, so a selector background can show which
        // reasons are chosen.
        holder.binding.layoutReason.isSelected = dto.isSelect
        // Toggle the selection of this reason and redraw only its row
        holder.binding.layoutReason.setOnClickListener {
            // The flag is changed on the shared dto, so getSelectedCount and clearSelection see
            // the tap without any copy.
            dto.isSelect = !dto.isSelect
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Only rows that were selected are reset and redrawn; with items 0 and 2 of three selected,
     * two rows are notified and the count becomes 0.
     */
    fun clearSelection() {
        for (i in 0 until dataList.size) {
            if (dataList[i].isSelect) {
                dataList[i].isSelect = false
                notifyItemChanged(i)
            }
        }
    }

    fun getSelectedCount(): Int {
        return dataList.count { it.isSelect }
    }
}
