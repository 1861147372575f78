// Stand-in for DataFixerUpper (com.mojang.serialization): small working replacement, JSON only.
package com.mojang.serialization;

public interface DynamicOps<T> {}
