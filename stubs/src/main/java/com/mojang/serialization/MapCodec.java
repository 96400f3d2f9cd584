// Stand-in for DataFixerUpper's MapCodec: the project only declares its block's codec.
package com.mojang.serialization;

public final class MapCodec<A> {
}
