/*
 * Intent extra keys read by NoticeDetailActivity for the notice id and title.
 */
@file:JvmName("NoticeDetailActivityKt")

package com.data.firefly.ui.notice_detail

const val NOTICE_ID = "notice_id"

const val NOTICE_TITLE = "notice_title"
