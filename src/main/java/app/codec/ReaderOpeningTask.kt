/*
 * A Runnable that, each time it runs, builds an openReader trigger action from the stored reader
 * and opening type and passes it to the opening controller.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

class ReaderOpeningTask(
    private val manager: BleOpeningController,
    private val reader: Reader,
    private val openingType: OpeningType
) : Runnable {

    override fun run() {
        val action = OpeningTriggerAction.openReader(this.reader, this.openingType)

        this.manager.handleOpeningTrigger(action)
    }

}
