/*
 * Holds one inflated item_uninstall_problem binding so the adapter can reach its views directly.
 */
package com.game.humpbackwhale.recover.files.adapter

import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallProblemBinding

class UninstallProblemViewHolder(val binding: ItemUninstallProblemBinding) :
    RecyclerView.ViewHolder(binding.root)
