package app.codec

import android.content.Context

class SystemServiceFunction(private val context: Context) : (String) -> Any? {
    override fun invoke(name: String): Any? {
        return context.getSystemService(name)
    }
}
