/*
 * Binds one observable document into a list row by logging its current value and tying the row's
 * debug_text view to the document's string form.
 */
package com.dalralix.zombiesrunclient.ui.debug

import android.util.Log
import android.view.View
import android.widget.TextView

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiesrunclient.R

class ScriptDataBinder : ViewDataBinder<Observable<Document<*>>> {

    override fun bind(view: View, data: Observable<Document<*>>) {
        // Logs the literal "null" when no document is present yet, so the forced read only runs
        // after the null check.
        Log.i(ScriptDataBinder::class.java.simpleName, "data: " + if (data.current == null) "null" else data.current!!.toString())
        // Binding to a mapped observable rather than a one-off string keeps the text following
        // later document changes through toString.
        TextViewProperties.bindTextProperty(view.findViewById<View>(R.id.debug_text) as TextView, data.map<String>(Mapper<Document<*>, String> { it.toString() }))
    }
}
