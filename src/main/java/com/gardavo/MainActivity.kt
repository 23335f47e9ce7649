package com.gardavo

import com.gardavo.base.BaseRnActivity

class MainActivity : BaseRnActivity() {

    /**
     * Name of the main component registered from JavaScript.
     */
    override fun getPageName(): String? {
        return "gardavo"
    }
}
