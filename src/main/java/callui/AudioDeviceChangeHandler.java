package callui;

import com.twilio.audioswitch.AudioDevice;

import dalvinex.anonymous.texting.voip.CallService;

import java.util.List;

public final class AudioDeviceChangeHandler implements kotlin.jvm.functions.Function2 {
    public static final AudioDeviceChangeHandler INSTANCE = new AudioDeviceChangeHandler();

    /**
     * Receives the available devices and the selected device. Both are ignored, and Unit is
     * always returned.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object a, Object b) {
        List<? extends AudioDevice> list = (List) a;
        AudioDevice audioDevice = (AudioDevice) b;
        int i = CallService.NONE;
        return kotlin.Unit.INSTANCE;
    }
}
