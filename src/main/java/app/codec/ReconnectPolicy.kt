package app.codec

/** Builds the exchange that runs over each new BLE link to a reader. */
class ReconnectPolicy(val bluetoothEnabled: Boolean) {
    /**
     * Every call builds fresh helpers, so no fragment or timeout state carries over between links.
     */
    fun createDeviceListener(
        config: ConnectionConfig,
        sink: PacketSink,
        scheduler: Scheduler,
        channelSource: ChannelSource
    ): DeviceListener = EotSession(
        sink, ApduFragmenter(), channelSource, scheduler, config, ResponseAssembler(), ApduCursor(), TimeoutScheduler()
    )
}
