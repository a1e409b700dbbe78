/*
 * Lists every field declared on the script of one observed document, one row per field, with its
 * name and value read by reflection. Each row's label is mapped from the mDoc observable and bound
 * to the text view, rather than set once. Selecting a row reads that field and, if the value is
 * non-null, opens a DataDebugScriptFieldDetailFragmentController on it, so nested objects can be
 * explored. The constructor reads mDoc.current with !!, so mDoc must already hold a document when
 * this controller is created.
 */
package com.dalralix.zombiesrunclient.ui.debug

import android.content.Context
import android.view.View
import android.widget.ListView

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

import java.lang.reflect.Field

/**
 * Debug screen listing the fields of a document's script together with their current values.
 */
class DataDebugScriptDetailFragmentController<T : Script>(environment: Environment, private val mDoc: Observable<Document<T>>) :
    FragmentController(environment, "debugDataList", mDoc.current!!.script.javaClass.simpleName) {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val listView: ListView = view.findViewById<ListView>(R.id.debug_list)

        // The document is read once here. If it is null, nothing is bound and the list stays
        // empty. The field list and the selection handler use this snapshot, while the row labels
        // follow mDoc.
        val currentDoc: Document<T>? = mDoc.current
        if (currentDoc != null) {
            // declaredFields covers only the script's own class, not inherited fields, and
            // includes private fields.
            val allFields = currentDoc.script.javaClass.declaredFields.asList()
            val mapper = object : ViewDataBinder<Field> {
                override fun bind(container: View, field: Field) {
                    // Labels read as name and value, so a field count holding 3 shows "count: 3".
                    // An IllegalAccessException yields a null label.
                    val label: Observable<String?> = mDoc.map(object : Mapper<Document<T>, String?> {
                        override fun map(value: Document<T>?): String? {
                            // setAccessible is called only in this mapper. The selection handler
                            // below does not call it.
                            field.isAccessible = true
                            try {
                                val fieldValue = field.get(value!!.script)
                                return "" + field.name + ": " + fieldValue
                            } catch (e: IllegalAccessException) {
                                return null
                            }
                        }
                    })
                    TextViewProperties.bindTextProperty(container.findViewById(R.id.debug_text), label)
                }
            }

            val adapter = LayoutRowAdapter(context, allFields, R.layout.zr4_data_debug_text_row, mapper)
            // The handler reads from the document captured at load, not from the latest mDoc
            // value. An access failure is printed and leaves value null, so the click then does
            // nothing.
            adapter.setSelectionListener { item ->
                var value: Any? = null
                try {
                    value = item.get(currentDoc.script, )
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                if (value != null) {
                    // Only non-null values can be explored further, so a null field opens no
                    // screen.
                    environment.goToFragment(DataDebugScriptFieldDetailFragmentController(environment, value), false)
                }
            }

            listView.setAdapter(adapter)
            listView.onItemClickListener = adapter
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_data_debug_list
    }
}
