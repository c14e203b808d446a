package com.yandex.metrica;

/**
 * настройки репортера
 */
public class ReporterSettings {
}
