package com.gallabex.wenyanwen

import androidx.fragment.app.Fragment

// 付费页（支付由外部服务完成）
class PayFragment : Fragment(R.layout.fragment_pay)
