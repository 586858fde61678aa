// Decodes a SILK voice with silk-wasm for SilkDecoder: node decode.mjs <silk file> <sample rate> <pcm file>
import { readFileSync, writeFileSync } from 'node:fs';
import { decode } from 'silk-wasm';

const [input, sampleRate, output] = process.argv.slice(2);
try {
    let silk = readFileSync(input);
    // silk-wasm takes only the Tencent form 0x02#!SILK_V3: give a bare #!SILK_V3 its 0x02
    if (silk[0] !== 0x02) silk = Buffer.concat([Buffer.from([0x02]), silk]);
    writeFileSync(output, (await decode(silk, Number(sampleRate))).data);
} catch (e) {
    console.error('decode.mjs: ' + e.message);
    process.exit(1);
}
