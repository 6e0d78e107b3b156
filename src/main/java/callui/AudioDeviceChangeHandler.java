package callui;

public final class AudioDeviceChangeHandler implements kotlin.jvm.functions.Function2 {
    public static final AudioDeviceChangeHandler INSTANCE = new AudioDeviceChangeHandler();

    /**
     * Receives the available devices and the selected device. Both are ignored, and Unit is
     * always returned.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object a, Object b) {
        return kotlin.Unit.INSTANCE;
    }
}
