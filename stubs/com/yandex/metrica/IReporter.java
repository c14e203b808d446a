// Stand-in for the AppMetrica core library's reporter interface, which AttributeReporter extends.
package com.yandex.metrica;

public interface IReporter {
}
