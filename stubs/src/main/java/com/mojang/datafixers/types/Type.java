// Stand-in for DataFixerUpper (com.mojang.datafixers): the data-fixer type handed to BlockEntityType builders; nothing reads it here.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
