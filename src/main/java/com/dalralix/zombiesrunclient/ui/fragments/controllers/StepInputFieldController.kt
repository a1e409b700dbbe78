/*
 * Provides a numeric step-count field for a dialog. It inflates the field layout and sets its
 * hint. A text watcher keeps the stored count in step with whatever the user types. setSteps
 * writes both the stored value and the visible text.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

class StepInputFieldController (context: Context) {
    /**
     * Null only until the user first edits the field or setSteps is called; after that it always
     * holds a number.
     */
    private var steps: Int? = null
    val view : View
    private val valueView : EditText
    
    init {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.zr4_dialog_number_field, null)
        
        valueView = view.findViewById(R.id.value)
        valueView.hint = context.getString(R.string.runlog_hint_edit_steps)
        
        valueView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Empty text is stored as 0. Text that is not a valid Int makes toInt throw a
                // NumberFormatException.
                steps = if (s.toString().length == 0) 0 else s.toString().toInt()
                if (DLOG) Log.i(TAG, "text changed: $s, steps = $steps")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun getSteps(): Int? {
        return steps
    }

    fun setSteps(stepsCount: Int?) {
        val intValue = stepsCount ?: 0
        steps = intValue
        // Zero and null leave the field empty so the hint shows. For example, setSteps(null)
        // stores 0 and clears the text. The watcher then runs again and stores 0 once more.
        if (intValue > 0) {
            valueView.setText(intValue.toString(), TextView.BufferType.EDITABLE)
        }
        else {
            valueView.setText("")
        }
    }
    
    companion object {
        private const val DLOG = false
        private val TAG = StepInputFieldController::class.java.simpleName
    }
}
