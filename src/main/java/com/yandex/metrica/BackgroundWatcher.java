package com.yandex.metrica;

import com.yandex.metrica.impl.ob.cj;
import com.yandex.metrica.impl.ob.uv;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/***
 * класс, отслеживающий уход приложения в background
 */
public class BackgroundWatcher {

    // список тех классов, которые нужно уведомлять
    private Set<BackgroundListener> listeners = new HashSet<BackgroundListener>();

    private final Runnable delayedNotifier = new Runnable() {
        @Override
        public void run() {
            notifyBackground();
        }
    };
    private long delayMillis;
    /**
     * Starts true, so startBackgroundTimer does nothing until cancelBackgroundTimer has run once.
     */
    private boolean timerRunning = true;
    private final uv scheduler;

    public interface BackgroundListener{
        /**
         * Вызывается, когда приложение вышло из фона
         */
        void onForeground();
        /**
         * Вызывается, когда приложение ушло в фон
         */
        void onBackground();
    }

    /**
     * начальный таймаут
     * @param initialTimeoutMillis таймаут в миллисекундах
     */
    public BackgroundWatcher(long initialTimeoutMillis) {
        this(initialTimeoutMillis, cj.l().b());
    }

    BackgroundWatcher(long initialTimeoutMillis, uv scheduler) {
        this.scheduler = scheduler;
        this.delayMillis = initialTimeoutMillis;
    }

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    // уведомляем все классы, которые зависят от того, что приложение вышло из фона, об этом
    private void notifyForeground(){
        // Iterates over a copy so a listener can add listeners during its callback
        // without a ConcurrentModificationException.
        Set<BackgroundListener> tmp = new HashSet<BackgroundListener>(listeners);
        for ( BackgroundListener listener:tmp ) {
            listener.onForeground();
        }
    }

    // уведомляем все классы, которые зависят от того, что приложение в фоне, об этом
    private void notifyBackground(){
        Set<BackgroundListener> tmp = new HashSet<BackgroundListener>(listeners);
        for ( BackgroundListener listener:tmp ) {
            listener.onBackground();
        }
    }

    /**
     * While the flag is set no second notifier is scheduled; the flag stays set after
     * delayedNotifier has fired.
     */
    public void startBackgroundTimer(){
        if (!timerRunning) {
            timerRunning = true;
            scheduler.a(delayedNotifier, delayMillis);
        }
    }

    /**
     * Also reports foreground when the delayed notifier has already fired; the flag, not the
     * schedule, decides.
     */
    public void cancelBackgroundTimer(){
        if ( timerRunning ) {
            timerRunning = false;
            scheduler.b(delayedNotifier);
            notifyForeground();
        }
    }
}
