/*
 * Shows the leave request page by inflating fragment_request_leave, and carries two optional
 * string arguments. newInstance stores them in the arguments Bundle, which the framework keeps
 * when the fragment is re-created, and onCreate copies them back into param1 and param2. When the
 * fragment is built with the no-argument constructor, as ViewPagerAdapter does, arguments is null
 * and both fields stay null.
 */
package com.cylara.nhphris.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cylara.nhphris.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [RequestLeaveFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RequestLeaveFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_request_leave, container, false)

    }

    companion object {

        fun newInstance(param1: String, param2: String) =
            RequestLeaveFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
