package com.yandex.cykablyatRnbncbu.cykablyatRnbncbu;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Класс реализует отслеживание событий "Application Not Responding"
 */
public class AnrWatchdog {
    // интервал, с которым ожидаем сигнал от основного потока о том, что
    // приложение работает
    private static final long checkIntervalMillis = TimeUnit.SECONDS.toMillis(1);
    // обработчик для основного потока
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // поток, контролирующий работу приложения
    private final Thread watchThread = new WatchDogThread();
    /**
     * Written on the main thread by markResponded and read by the watchdog thread; AtomicBoolean
     * makes each write visible across the two threads.
     */
    private final AtomicBoolean responded = new AtomicBoolean();
    // слушатель событий ANR
    private final AnrListener listener;

    // задача для основного потока, которая устанавливает в true
    // this.responded, являющийся своего рода сигналом, которого ожидает
    // watchdog-поток
    private final Runnable markResponded = new Runnable() {
        @Override
        public void run() {
            // выполняется, только если основной поток не завис
            responded.set(true);
        }
    };

    public AnrWatchdog( AnrListener listener ) {
        this.listener = listener;
    }

    // метод вызова ивента ANR
    public void notifyListener() {
        // Runs on the watchdog thread, not the main thread; a null listener throws
        // NullPointerException only here.
        listener.onAnrDetected();
    }

    /**
     * A second call throws IllegalThreadStateException, since a Thread can be started only once.
     */
    public void start() {
        try {
            // устанавливает имя потока
            watchThread.setName("CR-WatchDog");
        } catch (SecurityException e) {
            // имя потока не обязательно, ошибку игнорируем
        }
        // запускаем watchDog поток
        watchThread.start();
    }

    // Отслеживает работу основного потока. Если основной поток завис, это
    // воспринимается, как ANR
    private class WatchDogThread extends Thread {

        public WatchDogThread() {
        }

        @Override
        public void run() {

            boolean runOnMainStarted = false;
            int anrCount = 0;

            // работаем, пока поток не прерван
            while ( !isInterrupted() ) {
                // если основной поток ответил на прошлую проверку, то
                if (!runOnMainStarted) {
                    // отправляем сообщение в главный поток, проверяем работает ли он
                    responded.set(false);
                    // Posted only after the previous post was answered, so a stalled main thread
                    // never has more than one markResponded queued from here. The flag is cleared
                    // before posting; clearing it afterwards could erase a reply already given.
                    mainHandler.post(markResponded);
                    // сбрасываем счётчик проверок без ответа
                    anrCount = 0;
                }

                try {
                    // Даем время основному потоку
                    Thread.sleep(checkIntervalMillis);
                } catch (InterruptedException e) {
                    // поток прерван, просто выходим
                    return;
                }

                // основной поток ответил, он работает
                if ( responded.get() ) {
                    runOnMainStarted = false;
                }else{
                    runOnMainStarted = true;

                    anrCount ++;

                    // With 1-second sleeps, the fourth unanswered check in a row means about 4
                    // seconds without a reply. The == fires once per stall; if a debugger is
                    // attached at that check, the stall is not reported.
                    if( (anrCount == 4) && !Debug.isDebuggerConnected() ){
                        notifyListener();
                    }

                }
            }
        }
    }

    public interface AnrListener {
        void onAnrDetected();
    }
}
