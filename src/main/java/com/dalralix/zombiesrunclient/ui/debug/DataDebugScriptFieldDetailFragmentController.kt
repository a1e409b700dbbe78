/*
 * Shows the declared fields of any object as name and value rows, and opens another instance of
 * this same controller on any non-null field value the user selects, which allows unlimited
 * drilling into nested objects. Labels are read once, when a row is bound, so unlike the script
 * detail screen they do not follow later changes. The tag passed to the superclass appends
 * mField's hashCode, so screens for objects with different hash codes get different tags.
 */
package com.dalralix.zombiesrunclient.ui.debug

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

import java.lang.reflect.Field

/**
 * A deep detail debug view for any object, which looks for the object's fields and displays their names and values
 * in a ListView.
 */
class DataDebugScriptFieldDetailFragmentController(environment: Environment, private val mField: Any) :
    FragmentController(environment, "debugDataList" + mField.hashCode()) {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val listView: ListView = view.findViewById(R.id.debug_list)

        // Only fields declared on mField's runtime class are listed, which includes private ones
        // but not inherited ones.
        val allFields = mField.javaClass.declaredFields.asList()
        val mapper = object : ViewDataBinder<Field> {
            override fun bind(container: View, field: Field) {
                // Accessibility is set here at bind time. The selection handler below calls get
                // without setting it.
                field.isAccessible = true
                var labelValue: String
                try {
                    labelValue = "" + field.name + ": " + field.get(mField)
                } catch (e: IllegalAccessException) {
                    // A field that cannot be read shows as an empty row instead of failing the
                    // bind.
                    labelValue = ""
                }

                val textView = container.findViewById<TextView>(R.id.debug_text)
                textView.text = labelValue
            }
        }

        val adapter = LayoutRowAdapter(context, allFields, R.layout.zr4_data_debug_text_row, mapper)
        adapter.setSelectionListener { item ->
            var value: Any? = null
            try {
                // Each selection goes one level deeper. A field holding a list, for example, opens
                // a screen of that list class's own declared fields rather than of its elements.
                value = item.get(mField )
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            if (value != null) {
                environment.goToFragment(DataDebugScriptFieldDetailFragmentController(environment, value), false)
            }
        }

        listView.setAdapter(adapter)
        listView.onItemClickListener = adapter
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_data_debug_list
    }
}
