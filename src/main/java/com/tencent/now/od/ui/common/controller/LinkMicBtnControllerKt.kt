package com.tencent.now.od.ui.common.controller
