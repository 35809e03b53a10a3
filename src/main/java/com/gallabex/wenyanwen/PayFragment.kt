package com.gallabex.wenyanwen

import androidx.fragment.app.Fragment

// 付费页：说明继续翻译和下载需要付费（付费本身由外部支付服务完成）
class PayFragment : Fragment(R.layout.fragment_pay)
