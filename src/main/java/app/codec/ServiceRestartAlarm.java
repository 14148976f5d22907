package app.codec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceRestartAlarm<T extends Service> {

    private final static int ALARM_INTERVAL_MS = 60 * 1000;

    private int serviceId = 99;

    public ServiceRestartAlarm() {
    }

    public ServiceRestartAlarm(int serviceId) {
        this.serviceId = serviceId;
    }

    private void scheduleAlarm(T service) {
        Intent intent = new Intent(service.getApplicationContext(), service.getClass());
        intent.setPackage(service.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getService(service, serviceId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(StringDecoder.decodeWithGuard("", '.', '\u0005'));
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + ALARM_INTERVAL_MS,
            pendingIntent);
    }

    public void start(T service) {
        scheduleAlarm(service);
    }

    public void restart(T service) {
        scheduleAlarm(service);
    }
}
