/*
 * Holds one inflated item_uninstall_reason binding so the adapter can reach its views directly.
 */
package com.game.humpbackwhale.recover.files.adapter

import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallReasonBinding

class UninstallReasonViewHolder(val binding: ItemUninstallReasonBinding) :
    RecyclerView.ViewHolder(binding.root)
