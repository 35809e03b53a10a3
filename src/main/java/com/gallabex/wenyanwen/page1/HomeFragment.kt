/*
 * Builds the home screen, where text typed into an EditText is sent with the codes "wyw" and "zh"
 * to TransApi on the IO dispatcher. Gson parses the JSON reply into TranslationResult, and the
 * first segment's dst is shown in a dialog back on the main thread. A SharedPreferences counter of
 * successful replies gates the button: once it reaches 10, users without a non-blank "payed" value
 * from SharePayed are sent to the pay screen instead. Hiding the keyboard and restoring the bottom
 * navigation are handled alongside.
 */
package com.gallabex.wenyanwen.page1

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.awesomedialog.AwesomeDialog
import com.example.awesomedialog.body
import com.example.awesomedialog.onPositive
import com.example.awesomedialog.title
import com.google.gson.Gson
import com.gallabex.muban.page1.TransApi
import com.gallabex.wenyanwen.MainActivity
import com.gallabex.wenyanwen.R
import com.gallabex.wenyanwen.SharePayed
import com.gallabex.wenyanwen.databinding.FragmentHomeBinding
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding never outlives the
     * fragment's view.
     */
    private var _binding: FragmentHomeBinding? = null
    private lateinit var homeViewModel: HomeViewModel
    private val APP_ID = "YOUR_APP_ID"
    private val SECURITY_KEY = "YOUR_SECURITY_KEY"
    /**
     * Built once per fragment instance from APP_ID and SECURITY_KEY and shared by every button
     * click.
     */
    val transApi = TransApi(APP_ID, SECURITY_KEY)
    /**
     * Decided once per onCreateView from SharePayed. The click handler reads it to lift the
     * 10-translation limit.
     */
    var payed = false
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same HomeViewModel is returned across configuration
        // changes while the fragment lives.
        homeViewModel =
            ViewModelProvider(this)[HomeViewModel::class.java]

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Current time in epoch milliseconds, compared below with a fixed constant in the same
        // unit.
        val date2 = Date()
        val time2 = date2.getTime()
        // 截止时间之前自动标记为已付费
        if (time2 < 1691418847000)
        {
            // Written before payedValue is read below, so this branch makes payed true on the very
            // same call.
            SharePayed.putString("payed", "1", requireContext())
        }
        val editText = root.findViewById<EditText>(R.id.editText)
        // Private preferences file holding TranslateCount. The count survives restarts and nothing
        // here resets it.
        val translateCountPrefs = requireContext().getSharedPreferences("TranslateCountPrefs", Context.MODE_PRIVATE)
        val payedValue = SharePayed.getString("payed", requireContext())
        Log.d("aaa",payedValue.toString())
        // Any non-blank stored value, such as "1", counts as paid. Null or blank counts as unpaid.
        if (payedValue == null || payedValue.isBlank())
        {
            Log.d("aaa","没付费")
            payed = false
        } else {
            Log.d("aaa","付费了")
            payed = true
        }
        // The observer body is empty, so the view model's text is never displayed.
        homeViewModel.text.observe(viewLifecycleOwner) {
        }
        val button = root.findViewById<Button>(R.id.button)
        button.setOnClickListener {
            val text = editText.text.toString()
            // Empty input does nothing: no request is sent and the count is unchanged.
            if (text.length > 0)
            {
                val currentCount = translateCountPrefs.getInt("TranslateCount", 0)
                // Example: with 10 stored translations and payed false, the click opens the pay
                // screen. With 9, the request runs and the count becomes 10.
                if (currentCount >= 10 && !payed) {
                    findNavController().navigate(R.id.action_navigation_home_to_payFragment)
                }
                else {
                    // The network call runs off the main thread. lifecycleScope cancels the job
                    // when the fragment is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val lang = "wyw"
                        val to = "zh"
                        val response = transApi.getTransResult(text, lang, to)
                        val translationResult = Gson().fromJson(response, TranslationResult::class.java)
                        // Dialogs and the preferences write run back on the main thread, because
                        // views may only be touched there.
                        withContext(Dispatchers.Main) {
                            if (response != null) {
                                // Show the translation result
                                showTranslationResult(translationResult)
                                val editor = translateCountPrefs.edit()
                                // Stores currentCount + 1, using the value read when the button
                                // was clicked. Any non-null response is counted, even one that
                                // ends in the error dialog.
                                editor.putInt("TranslateCount", currentCount + 1)
                                editor.apply()
                            } else {
                                // Handle API call error
                                showErrorDialog()
                            }
                        }
                    }
                }
            }

        }
        // Returning true consumes the unspecified or done action. Other actions fall through to
        // default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                // 按下完成键时隐藏软键盘
                hideSoftKeyboard(editText)
                true
            } else {
                false
            }
        }

        // 设置整个布局的触摸监听，以在点击布局外时隐藏软键盘
        root.setOnTouchListener { _, _ ->
            // 隐藏软键盘
            hideSoftKeyboard(editText)
            false // 返回 false 以继续处理触摸事件
        }
        return root
    }

    private fun hideSoftKeyboard(editText: EditText) {
        val context = editText.context
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for the window holding editText. Flags 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    // Function to show the translation result using AwesomeDialog
    private fun showTranslationResult(translationResult: TranslationResult) {
        // Only the first segment is shown. A null or empty trans_result falls through to the error
        // dialog.
        val transResult = translationResult.trans_result?.firstOrNull()

        if (transResult != null) {
            // The cast throws if the fragment is detached or its host is not an AppCompatActivity.
            AwesomeDialog.build(activity as AppCompatActivity)
                .title("翻译结果")
                .body(transResult.dst)
                .onPositive("关闭")
        } else {
            // Handle the case when 'transResult' is null
            showErrorDialog()
        }


    }

    // Function to show an error dialog using AwesomeDialog
    private fun showErrorDialog() {
        // The same message covers both a null response and a reply with no segments.
        AwesomeDialog.build(activity as AppCompatActivity)
            .title("错误")
            .body("网络请求失败，请检查你的网络连接并重试。")
            .onPositive("关闭")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Assumes MainActivity hosts this fragment. The bottom navigation is shown again whenever
        // isShowing() returns false.
        val mainActivity = activity as MainActivity
        if (mainActivity.isShowing() == false)
        {
            mainActivity.showBottomNavigationView()
        }

    }
}
