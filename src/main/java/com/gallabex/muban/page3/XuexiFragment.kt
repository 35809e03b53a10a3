/*
 * Shows download details only to users with a stored purchase flag. onCreate reads the flag once
 * from SharePayed. The button handler set up in onCreateView then either shows a dialog whose text
 * can be copied to the clipboard, or navigates to the payment screen. onStart makes sure the host
 * activity's bottom navigation is visible.
 */
package com.gallabex.muban.page3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.kongzue.dialogx.dialogs.MessageDialog
import com.gallabex.wenyanwen.MainActivity
import com.gallabex.wenyanwen.R
import com.gallabex.wenyanwen.SharePayed

class XuexiFragment : Fragment() {

    /**
     * Set only in onCreate, so a purchase saved while this fragment instance exists is seen only
     * after onCreate runs again.
     */
    private var payed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val  payedValue =SharePayed.getString("payed",requireContext())
        // Any non-blank stored value counts as paid, and a null or blank value counts as unpaid.
        payed = if(payedValue.isNullOrBlank()){
            false
        }else{
            true
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_xuexi, container, false)
        val bickImageView: ImageView =view.findViewById(R.id.imageView)

        val dialogText = "链接：https://share.example/s/download?pwd=EXTRACT_CODE \n提取码：EXTRACT_CODE \n"
        val downloadButton: Button =view.findViewById(R.id.button_download)
        downloadButton.setOnClickListener {

           if (payed){
               // The dialog's OK button copies the same text that the dialog displays, including
               // its newline characters.
               MessageDialog.show("下载地址", dialogText,  "一键复制").setOkButton { _, _
                   ->
                   val clipboard =
                       requireActivity().
                       getSystemService(Context.CLIPBOARD_SERVICE)
                               as ClipboardManager

                   // Creates a new text clip to put on the clipboard.
                   val clip = ClipData.newPlainText("copied text", dialogText)

                   // Set the clipboard's primary clip.
                   clipboard.setPrimaryClip(clip)
                   Toast.makeText(requireContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                   false
               }

           }else{
               // Unpaid users go to the payment destination instead of seeing the dialog.
               findNavController().navigate(R.id.payFragment)
           }

        }

        return view
    }

    override fun onStart() {
        super.onStart()
        Log.d("mmm", "onStart onStart")
        // This requires the host activity to be MainActivity, and it shows the bottom navigation
        // only when isShowing returns false.
        if (!(activity as MainActivity).isShowing()){
            (activity as MainActivity).showBottomNavigationView()
        }

    }
}
