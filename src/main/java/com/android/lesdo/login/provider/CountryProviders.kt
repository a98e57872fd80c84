/*
 * Three multitype binders for the country-code list: countries, letter headings and a search
 * field. Each hands user actions to a lambda given by the caller: country taps report the picked
 * CountryPhoneCode, and the search field reports its text on every edit.
 */
package com.android.lesdo.login.provider

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.login.CountryIndexTitle
import com.android.lesdo.login.CountryPhoneCode
import com.android.lesdo.login.CountrySearch
import me.drakeet.multitype.ItemViewBinder

// The rows of the country-code picker (PhoneActivity).

/** A country: its name and "+code"; a tap picks it. */
class CountryProvider(private val onPick: (CountryPhoneCode) -> Unit) : ItemViewBinder<CountryPhoneCode, CountryProvider.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_country_name)
        val code: TextView = view.findViewById(R.id.tv_country_code)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.item_country, parent, false))

    override fun onBindViewHolder(holder: Holder, item: CountryPhoneCode) {
        holder.name.text = item.name
        // The code is an Int, so it is shown with a "+" prefix: 86 shows as "+86".
        holder.code.text = "+${item.code}"
        holder.itemView.setOnClickListener { onPick(item) }
    }
}

/**
 * Headings only show text and take no taps.
 */
class CountryTitleProvider : ItemViewBinder<CountryIndexTitle, CountryTitleProvider.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of the heading layout must itself be a TextView, or this cast throws.
         */
        val title: TextView = view as TextView
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        Holder(inflater.inflate(R.layout.item_country_title, parent, false))

    override fun onBindViewHolder(holder: Holder, item: CountryIndexTitle) {
        holder.title.text = item.title
    }
}

/** The search field: each change hands the typed text to [onSearch]. */
class CountrySearchProvider(private val onSearch: (CharSequence) -> Unit) : ItemViewBinder<CountrySearch, CountrySearchProvider.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val input: EditText = view as EditText
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val holder = Holder(inflater.inflate(R.layout.item_country_search, parent, false))
        // The watcher is added once, when the holder is made, not on bind. Rebinding therefore
        // never stacks watchers, and each edit fires exactly one onSearch.
        holder.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is passed on as an empty string.
                onSearch(s ?: "")
            }
        })
        return holder
    }

    /**
     * There is nothing to bind: the item carries no data, and binding leaves the typed text as it
     * is.
     */
    override fun onBindViewHolder(holder: Holder, item: CountrySearch) {}
}
