/*
 * Checks that TextDecoder.decode restores text built by encode from the decoder's own key arrays,
 * once with a default decoder and once with seeded random masks and a permuted shuffle table; a
 * 23-byte input must throw.
 */
package ru.dorranor.ref.qurankurdish.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class TextDecoderTest
{
	// Two full blocks of 1000 text bytes and a short last block, with non-ASCII letters.
	static final String TEXT=String.join("", Collections.nCopies(110, "Grüße, ÆØÅ çà ")).substring(0, 1500);

	// Undoes decode's steps in reverse order: padding, mask, block shuffle, pre-mask.
	static byte[] encode(String text, TextDecoder d)
	{
		byte[] plain=text.getBytes(StandardCharsets.UTF_8);
		// Ceiling division: 2500 bytes give 3 blocks.
		int blocks=(plain.length+999)/1000;
		// Each block gains 24 zero bytes after its text, so full blocks span 1024 bytes.
		byte[] b=new byte[plain.length+blocks*24];
		for(int k=0;k<blocks;k++)
			System.arraycopy(plain, k*1000, b, k*1024, Math.min(1000, plain.length-k*1000));
		for(int i=0;i<b.length;i++)
			b[i]^=d.xorMask[(i+1)%1024];
		for(int start=0;start<b.length;start+=1024)
		{
			int length=Math.min(1024, b.length-start), n=0;
			int[] shuffle=new int[1024];
			// Keeps only table entries that fit a short last block, in table order, so swaps stay
			// in range.
			for(int s : d.shuffleIndexTable)
				if(s<length)
					shuffle[n++]=s;
			for(int x=0;x<length;x++)
			{
				byte temp=b[start+x];
				b[start+x]=b[start+shuffle[x]];
				b[start+shuffle[x]]=temp;
			}
		}
		for(int i=0;i<b.length;i++)
			b[i]^=d.preXorMask[(i+1)%1024];
		return b;
	}

	@Test
	public void decodesTextWithPlaceholderKeys()
	{
		TextDecoder d=new TextDecoder();
		assertEquals(TEXT, d.decode(encode(TEXT, d)));
	}

	@Test
	public void decodesTextWithKeysSet()
	{
		TextDecoder d=new TextDecoder();
		Random random=new Random(7);
		random.nextBytes(d.preXorMask);
		random.nextBytes(d.xorMask);
		List<Integer> order=new ArrayList<>();
		for(int i=0;i<1024;i++)
			order.add(i);
		Collections.shuffle(order, random);
		for(int i=0;i<1024;i++)
			d.shuffleIndexTable[i]=order.get(i);
		assertEquals(TEXT, d.decode(encode(TEXT, d)));
	}

	@Test(expected=NegativeArraySizeException.class)
	public void inputUnder24BytesThrows()
	{
		new TextDecoder().decode(new byte[23]);
	}
}
